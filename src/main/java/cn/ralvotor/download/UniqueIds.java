/*
 * Generates string ids by appending a counter from 0 to 9999 to the current time in milliseconds.
 * For example, a time of 1000 with the counter at 7 gives "10007".
 */
package cn.ralvotor.download;

public final class UniqueIds {

    private static int counter = 0;
    
    private UniqueIds(){}
    
    /**
     * The method is synchronized so that concurrent callers never read and increment the shared
     * counter at the same time.
     */
    public static synchronized String nextId() {
        // After 9999 the counter wraps to 0, so the suffix never grows past four digits.
        if (counter > 9999) {
            counter = 0;
        }
        String name = new StringBuilder(
                Long.toString(System.currentTimeMillis())).append(
                Integer.toString(counter)).toString(); 
        counter ++;
        return name.trim();
    }
}
