/*
 * Rechecks the home screen's unread count like HomeRefreshRunnable, but catches any Exception and
 * logs its message through EMLog instead of letting it propagate.
 */
package cn.telveno.patient.activity;

import com.easemob.util.EMLog;

class SafeHomeRefreshRunnable implements Runnable {
    final HomeGroupChangeListener host;

    SafeHomeRefreshRunnable(HomeGroupChangeListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            host.homeActivity.checkUnread();
        } catch (Exception e) {
            EMLog.e("HomeActivity", "refresh exception " + e.getMessage());
        }
    }
}
