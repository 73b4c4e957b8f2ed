// Stand-in for Minecraft 1.21.1 net.minecraft.util.thread.ThreadExecutor (intermediary class_1255).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

/** Tasks handed to the server or client thread, run when the host calls {@link #method_5383()}. */
public abstract class class_1255 {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * Always queues; Minecraft runs the task at once when called idle on its own thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void method_5383() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
