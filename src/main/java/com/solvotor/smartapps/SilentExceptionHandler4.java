/*
 * Uncaught-exception handler that passes every uncaught exception on to the thread's ThreadGroup,
 * so that group's normal handling applies.
 */
package com.solvotor.smartapps;

class SilentExceptionHandler4
implements Thread.UncaughtExceptionHandler
{
final OfficeLocationsFragment fragment;

SilentExceptionHandler4(OfficeLocationsFragment fragment)
{
  this.fragment = fragment;
}

@Override
public void uncaughtException(Thread thread, Throwable ex) { thread.getThreadGroup().uncaughtException(thread, ex); }
}
