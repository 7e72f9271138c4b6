// Stand-in for Architectury's Event; not the real library.
package dev.architectury.event;

public interface Event<T> {
    T invoker();

    void register(T listener);
}
