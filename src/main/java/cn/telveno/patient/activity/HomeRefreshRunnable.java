/*
 * Runnable that rechecks the home screen's unread count through the host listener's homeActivity.
 */
package cn.telveno.patient.activity;

class HomeRefreshRunnable implements Runnable {
    final HomeGroupChangeListener host;

    HomeRefreshRunnable(HomeGroupChangeListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.homeActivity.checkUnread();
    }
}
