/*
 * Runs a background loop that wakes every six hours and calls adPush.showNotification at most once
 * per qualifying day, only between 10:00 and 23:59. The gap in days between notifications cycles
 * through 1, 2, 3 and back to 1. stopPushing ends the loop and interrupts any sleep in progress.
 */
package cn.ralvotor.download;

import java.util.Calendar;

public final class DailyPushThread extends Thread
{
    private AdPushSev adPush;
    
    private boolean running; 
    public DailyPushThread(AdPushSev adPush)
    {
        this.adPush = adPush; 
        running = true;
    }
    
    public final void stopPushing()
    {
        running = false;
        // The interrupt cuts the six-hour sleep short so that the loop sees running as false
        // without waiting.
        interrupt();
    }
    
    public final void run() 
    {
        // The baseline starts at 365, so the first check inside the time window moves it down to
        // the current day without notifying. For example, on day 40 the baseline becomes 40, and
        // the first notification comes on day 41.
        int dayOfYear = 365;
        int currentDay = 1;
        while (running) {
            Calendar cal = Calendar.getInstance();
            int newDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
            if (cal.get(Calendar.HOUR_OF_DAY) > 9 &&
                    cal.get(Calendar.HOUR_OF_DAY) < 24) {
                // This also resets the baseline when the year rolls over, for example from 365 to
                // 1, so the difference below never goes negative.
                if (newDayOfYear < dayOfYear) {
                    dayOfYear = newDayOfYear;
                }
                // currentDay is the number of days that must pass before the next notification.
                // After a notification on day 41 it becomes 2, so the next one is on day 43 or
                // later, then it becomes 3, and then it goes back to 1.
                if (newDayOfYear - dayOfYear >= currentDay) {
                    currentDay ++;
                    if (currentDay > 3) {
                        currentDay = 1;
                    }
                    adPush.showNotification();
                    dayOfYear = newDayOfYear;
                }
            }
            try {
                sleep(21600000);// 6小时
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
