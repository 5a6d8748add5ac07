/*
 * Builds a HashMap from the integer keys 1 to 12 to fixed text strings. The constructor argument
 * picks which of two tables is loaded.
 */
package app.selvevia.utils;

import java.util.HashMap;

/**
 * The map is a raw HashMap, so keys are boxed Integers. A lookup with a Long or a String key finds
 * nothing.
 */
public final class MonthNameMap extends HashMap {
    public MonthNameMap(int i) {
        // Only the value 1 selects the first table.
        switch (i){
            case 1:{
                put(1,"\u099c\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b0\u09c0");
                put(2,"\u09ab\u09c7\u09ac\u09cd\u09b0\u09c1\u09af\u09bc\u09be\u09b0\u09c0");
                put(3,"মার্চ");
                put(4,"এপ্রিল");
                put(5,"মে");
                put(6,"জুন");
                put(7,"জুলাই");
                put(8,"আগস্ট");
                put(9,"সেপ্টেম্বর");
                put(10,"অক্টোবর");
                put(11,"নভেম্বর");
                put(12,"ডিসেম্বর");
                break;
            }
            // Any other value, including 0 and negatives, falls through to this second table.
            default:{
                put(1,"\u09ae\u09b9\u09b0\u09b0\u09ae");
                put(2,"সফর");
                put(3,"\u09b0\u09ac\u09bf\u0989\u09b2 \u0986\u0989\u09af\u09bc\u09be\u09b2");
                put(4,"রবিউস সানি");
                put(5,"\u099c\u09ae\u09be\u09a6\u09bf\u0989\u09b2 \u0986\u0989\u09af\u09bc\u09be\u09b2");
                put(6,"জমাদিউস সানি");
                put(7,"রজব");
                put(8,"শা'বান");
                put(9,"রমজান");
                put(10,"\u09b6\u09be\u0993\u09af\u09bc\u09be\u09b2");
                put(11,"জ্বিলকদ");
                put(12,"জ্বিলহজ্জ");
                break;
            }

        }
    }
}
