// Stand-in for Minecraft 1.20.1 class_2371 [DefaultedList]: a list with a default element; ofSize lists are fixed-size.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Wraps a list that refuses null elements; clear empties a growable list but refills a sized one
 * with its default, keeping the size.
 */
public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    protected class_2371(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    /** of: an empty growable list. */
    public static <E> class_2371<E> method_10211() { return new class_2371<>(new ArrayList<>(), null); }

    /** ofSize: size copies of the default value. */
    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        Object[] array = new Object[size];
        Arrays.fill(array, Objects.requireNonNull(defaultValue));
        return new class_2371<>(Arrays.asList((E[]) array), defaultValue);
    }

    @Override
    public E get(int index) { return delegate.get(index); }

    @Override
    public E set(int index, E element) { return delegate.set(index, Objects.requireNonNull(element)); }

    @Override
    public void add(int index, E element) { delegate.add(index, Objects.requireNonNull(element)); }

    @Override
    public int size() { return delegate.size(); }

    @Override
    public void clear() {
        if (initialElement == null) {
            delegate.clear();
        } else {
            delegate.replaceAll(e -> initialElement);
        }
    }
}
