package cn.telveno.patient.adapter;

import android.view.View;

import cn.telveno.patient.entity.User2;

/**
 * The reject button for one row. It acts only if the row is still in pendingPositions.
 */
class FriendAuditAdapter$1 implements View.OnClickListener {
    final FriendAuditAdapter adapter;
    final int position;
    final User2 user;

    FriendAuditAdapter$1(FriendAuditAdapter friendAuditAdapter, int i, User2 user2) {
        this.adapter = friendAuditAdapter;
        this.position = i;
        this.user = user2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        if (this.adapter.pendingPositions.size() > 0) {
            int i = 0;
            // The scan continues after a match, but the processing flag stops a second request.
            while (i < this.adapter.pendingPositions.size()) {
                if (((Integer) this.adapter.pendingPositions.get(i)).intValue() == this.position) {
                    // Records the row being handled so the response handler can find it.
                    this.adapter.position = (Integer) this.adapter.pendingPositions.get(i);
                    // Blocks repeat taps until processing is cleared elsewhere.
                    if (!this.adapter.processing) {
                        this.adapter.processing = true;
                        this.adapter.rejectFriend(this.user.getUserId());
                    }
                }
                i++;
            }
        }
    }
}
