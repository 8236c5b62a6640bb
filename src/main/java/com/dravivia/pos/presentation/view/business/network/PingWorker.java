/*
 * Measures network latency by running the system ping binary on a background thread and sending
 * the parsed min/avg/max times to a callback on the main thread. start pings once at once, then
 * posts a task to MainHandler that pings and reposts itself every 5 seconds, forming a polling
 * loop. isPingRun makes a trigger skip while an earlier ping thread has not yet finished. A result
 * is null when no summary line could be parsed. stop clears the callback, interrupts the current
 * ping thread and removes the pending task, which ends the loop.
 */
package com.dravivia.pos.presentation.view.business.network;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.main.MainHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Func: 网络延迟检测
 */
public class PingWorker {

    private static final String TAG = PingWorker.class.getSimpleName();
    /**
     * Default ping target; the system property pos.pingHost, when set, replaces it at each run.
     */
    private static final String PING_HOST = "www.pos-vendor.example";
    /**
     * The trailing space is needed because the host is appended directly; -c 2 sends two echo
     * requests so the process ends on its own.
     */
    private static final String PING_CMD = "/system/bin/ping -c 2 ";

    /**
     * Read on the main thread when a result arrives; once stop sets it to null, later results are
     * dropped.
     */
    private IPingCallback callback;

    private Thread pingThread;
    private AtomicBoolean isPingRun = new AtomicBoolean(false);
    /**
     * The anonymous subclass overrides ExcuteTask.run so that each tick both pings and reposts
     * itself; without the excute() call the check would run only once after start.
     */
    private ExcuteTask excuteTask = new ExcuteTask() {
        @Override
        public void run() {
            ping();
            excute();
        }
    };

    /**
     * A null callback turns start into a no-op, so no polling begins.
     */
    public void start(IPingCallback callback) {
        if (callback == null) {
            return;
        }
        Logger.t(TAG).d("PingWorker start...");

        this.callback = callback;

        // 先执行一次, 再轮询
        ping();
        excute();
    }

    private void excute() {
        // Schedules the next tick 5000 ms from now on the main looper; the ping itself still runs
        // on its own thread.
        MainHandler.get().postDelayed(excuteTask, 5 * 1000);
    }

    /**
     * Any exception during teardown is caught and printed so stop never throws to its caller.
     */
    public void stop() {
        try {
            Logger.t(TAG).d("PingWorker stop...");

            callback = null;
            if (pingThread != null) {
                pingThread.interrupt();
                pingThread = null;
            }
            // Removing the pending task breaks the repost chain; the field is then nulled.
            if (excuteTask != null) {
                MainHandler.get().removeCallbacks(excuteTask);
                excuteTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base behaviour pings once; the instance stored in excuteTask overrides run to also
     * reschedule.
     */
    public class ExcuteTask implements Runnable {

        @Override
        public void run() {
            ping();
        }
    }

    private void ping() {
        // Skips this trigger while the previous ping thread is still running; the flag is only
        // cleared at the very end of that thread.
        if (isPingRun.get()) {
            Logger.t(TAG).d("PingWorker is running, please wait a moment...");
            return;
        }
        isPingRun.set(true);
        // exec and readLine block until ping finishes, so the work runs off the main thread.
        pingThread = new Thread(() -> {
            PingTimeBean pingTimeBean = null;
            Process proc = null;
            try {
                Runtime run = Runtime.getRuntime();
                // 本机运行与测试: 系统属性 pos.pingHost 指向本机
                proc = run.exec(PING_CMD + System.getProperty("pos.pingHost", PING_HOST));

                // Reads ping's standard output line by line until the process closes it.
                BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line = "";
                while((line = br.readLine()) != null ) {
                    // 统计行: min/avg/max/mdev = ... ms
                    if (line.contains("avg") && line.contains(" = ")) {
                        // Only the summary line contains both "avg" and " = "; if several matched,
                        // the last one parsed wins.
                        pingTimeBean = getPingTime(line);
                    }
                }
                // Null here means no summary line was parsed, either because ping printed none or
                // the line did not match the expected shape.
                if (pingTimeBean == null) {
                    Logger.t(TAG).d("ping network delay >1000ms");
                } else {
                    if (SafeUtil.toDouble(pingTimeBean.getMin()) > 100) {
                        Logger.t(TAG).d("ping network delay info ：min/avg/max "
                                + pingTimeBean.getMin() + "/" + pingTimeBean.getAvg() + "/" + pingTimeBean.getMax());
                    }
                }

            } catch (InterruptedIOException e) {
                // Both catches only log, so the thread goes on to deliver a null or earlier result
                // to the callback.
                e.printStackTrace();
                Logger.t(TAG).d("network ping InterruptedIOException : " + e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.t(TAG).d("network ping exception : " + e.getMessage());
            } finally {
                // Closes all three process streams and destroys the child even after a failure, so
                // a ping process is not left running.
                if (proc != null) {
                    try {
                        proc.getOutputStream().close();
                        proc.getInputStream().close();
                        proc.getErrorStream().close();
                    } catch (Exception ignored) {
                    }
                    proc.destroy();
                }
            }

            // Copied into an effectively final local so the lambda below can capture it.
            PingTimeBean finalPingTimeBean = pingTimeBean;
            MainHandler.runOnUiThread(() -> {
                // Reads the field once on the main thread so a stop between the null check and the
                // call cannot lead to calling a null callback.
                IPingCallback pingCallback = callback;
                if (pingCallback != null) {
                    pingCallback.onResult(finalPingTimeBean);
                }
            });

            // The flag is cleared after the result is posted, which may be before the callback has
            // actually run.
            isPingRun.set(false);
        });
        pingThread.start();
    }

    /**
     * Example: "rtt min/avg/max/mdev = 10.1/12.3/15.0/2.2 ms" splits on " = " into two parts; the
     * second ends with " ms", which is stripped to "10.1/12.3/15.0/2.2", then split on "/" into
     * four values; the first three become min, avg and max and mdev is ignored. Any other shape
     * returns null.
     */
    private PingTimeBean getPingTime(String string) {
        PingTimeBean timeBean = null;
        try {
            String[] s1 = string.split(" = ");
            if (s1 != null && s1.length == 2 && s1[1].endsWith(" ms")) {
                String str = s1[1].replaceAll( " ms", "");
                String[] s2 = str.split("/");
                if (s2 != null && s2.length == 4) {
                    timeBean = new PingTimeBean();
                    timeBean.setMin(s2[0]);
                    timeBean.setAvg(s2[1]);
                    timeBean.setMax(s2[2]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeBean;
    }

    /**
     * Holds the three times as the text ping printed, in milliseconds, without conversion.
     */
    public static class PingTimeBean {

        private String min;
        private String avg;
        private String max;

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getAvg() {
            return avg;
        }

        public void setAvg(String avg) {
            this.avg = avg;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        @Override
        public String toString() {
            return "PingTimeBean{" +
                    "min='" + min + '\'' +
                    ", avg='" + avg + '\'' +
                    ", max='" + max + '\'' +
                    '}';
        }
    }

    public interface IPingCallback {

        /**
         * Called on the main thread; timeBean is null when the measurement produced no parsable
         * summary.
         */
        void onResult(PingTimeBean timeBean);
    }
}
