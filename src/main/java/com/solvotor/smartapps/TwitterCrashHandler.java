package com.solvotor.smartapps;

class TwitterCrashHandler implements Thread.UncaughtExceptionHandler {

    final TwitterFragment twitterFragment;

    TwitterCrashHandler( TwitterFragment twitterFragment ) {
        this.twitterFragment = twitterFragment;
    }
    /**
     * Does nothing, so uncaught exceptions on the thread it is installed on are dropped silently.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {}
}
