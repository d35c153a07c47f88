package com.solvotor.smartapps;

/**
 * Installed on a thread by BillHistoryFragment; keeps a reference to that fragment.
 */
class SilentExceptionHandler6 implements Thread.UncaughtExceptionHandler
{
  final BillHistoryFragment outer;

  SilentExceptionHandler6(BillHistoryFragment fragment)
  {
    outer = fragment;
  }

  // uncaught exceptions go to the default handler, or are printed if there is none
  @Override
  public void uncaughtException(Thread thread, Throwable ex)
  {
    thread.getThreadGroup().uncaughtException(thread, ex);
  }
}
