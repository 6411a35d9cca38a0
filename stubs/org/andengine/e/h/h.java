// Stand-in for the engine: SequenceModifier, runs its steps one after another.
package org.andengine.e.h;

public class h<T> implements e<T> {
    private final e<T>[] steps;
    private a<T> listener;
    private int index;
    private boolean stepStarted;

    /**
     * An empty step list leaves this stub finished at once, while AndEngine's SequenceModifier
     * throws IllegalArgumentException on an empty list.
     */
    @SafeVarargs
    public h(a<T> listener, e<T>... steps) {
        this.listener = listener;
        this.steps = steps;
    }

    public void a(a<T> listener) {
        this.listener = listener;
    }

    @Override
    public float onUpdate(float seconds, T item) {
        float left = seconds;
        while (index < steps.length) {
            if (!stepStarted) {
                stepStarted = true;
                if (listener != null) listener.b(this, item, index);
            }
            left -= steps[index].onUpdate(left, item);
            if (!steps[index].isFinished()) break;
            if (listener != null) listener.a(this, item, index);
            index++;
            stepStarted = false;
        }
        return seconds - left;
    }

    @Override
    public boolean isFinished() {
        return index >= steps.length;
    }

    /** Called with the step index: b when a step starts, a when it has finished. */
    public interface a<T> {
        void a(e<T> modifier, T item, int index);

        void b(e<T> modifier, T item, int index);
    }
}
