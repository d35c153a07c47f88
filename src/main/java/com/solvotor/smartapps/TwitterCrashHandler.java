package com.solvotor.smartapps;

class TwitterCrashHandler implements Thread.UncaughtExceptionHandler {

    final TwitterFragment twitterFragment;

    TwitterCrashHandler( TwitterFragment twitterFragment ) {
        this.twitterFragment = twitterFragment;
    }
    /**
     * Uncaught exceptions on the thread it is installed on go to the default handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
}
