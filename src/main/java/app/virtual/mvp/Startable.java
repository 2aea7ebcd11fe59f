/*
 * Something that can be started through one start method with no arguments or result.
 */
package app.virtual.mvp;

/**
 * The presenter contract of VFragment.
 */
public interface Startable {
    void start();
}
