/*
 * Draws a button that carries one line of text. setMessage sets, scales and centres the text
 * inside the button, and setMessageColor replaces the colour set in the constructor.
 */
package com.games.makewords2.widget;

import com.games.makewords2.manager.FontCache;

import org.andengine.c.d.a_2;
import org.andengine.c.e.b_2;

public class MessageWidget extends a_2{
	
private b_2 messageText;
		
	public MessageWidget( float x, float y,org.andengine.opengl.c.c.b normalRegion,
			org.andengine.opengl.c.c.b pressedRegion,org.andengine.opengl.c.c.b disabledRegion, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y,normalRegion,pressedRegion,disabledRegion, vertexBufferObjectManager);
		messageText = new b_2(0, 0,
				FontCache.getInstance().getTitleFont(), "",
				25, FontCache.getActivity().j());
		messageText.f(0,0);
		messageText.b(org.andengine.e.d.a.b_3);
		super.b(messageText);
	}
	
	public void setMessage(String pText) {
		messageText.a(pText);
		float heightFactor = 0.5f;
		float widthFactor = 0.94f;
		// The scale is the smaller of 50% of d() and 94% of c(), relative to the text. With d()
		// 100 and text d() 40, heightScale is 1.25.
		float heightScale = (d()/messageText.d())*heightFactor;
		float widthScale = (c()/messageText.c())*widthFactor;		
		float scale = Math.min(heightScale, widthScale);
		messageText.e(scale);
		// Centres by halves: with c() 400 and a text c() of 200, x is 100. y is worked out the
		// same way from d().
		messageText.c(c()/2-messageText.c()/2, d()/2-messageText.d()/2);
	}
	
	public void setMessageColor(org.andengine.e.d.a color) {
		messageText.b(color);
	}

}
