// Stand-in for the GDT ads SDK interface IBidding, in stubs/ (not the maker's code).
package com.qq.e.comm.pi;

/** The bidding notices a GDT ad takes; the stand-in accepts them and does nothing more. */
public interface IBidding {
    default void sendWinNotification(int price) {
    }

    default void sendLossNotification(int price, int reason, String adnId) {
    }
}
