/*
 * Thread handler installed by CreateArrangementsFragment that forwards each uncaught exception to
 * the thread's group, which applies its usual handling.
 */
package com.solvotor.smartapps;

class SilentExceptionHandler2 implements Thread.UncaughtExceptionHandler
{
  final CreateArrangementsFragment owner;

  SilentExceptionHandler2(CreateArrangementsFragment fragment)
  {
    owner = fragment;
  }

  public void uncaughtException(Thread thread, Throwable ex)
  {
	  thread.getThreadGroup().uncaughtException(thread, ex);
  }
}
