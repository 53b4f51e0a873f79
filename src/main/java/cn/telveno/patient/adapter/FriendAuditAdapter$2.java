package cn.telveno.patient.adapter;

import android.view.View;

import cn.telveno.patient.entity.User2;

/**
 * The accept button for one row. It mirrors the reject listener and only acts on pending rows.
 */
class FriendAuditAdapter$2 implements View.OnClickListener {
    final FriendAuditAdapter adapter;
    final int position;
    final User2 user;

    FriendAuditAdapter$2(FriendAuditAdapter friendAuditAdapter, int i, User2 user2) {
        this.adapter = friendAuditAdapter;
        this.position = i;
        this.user = user2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        if (this.adapter.pendingPositions.size() > 0) {
            int i = 0;
            // The processing flag allows only one accept or reject request at a time.
            while (i < this.adapter.pendingPositions.size()) {
                if (((Integer) this.adapter.pendingPositions.get(i)).intValue() == this.position) {
                    // Stores the handled row for the response handler.
                    this.adapter.position = (Integer) this.adapter.pendingPositions.get(i);
                    if (!this.adapter.processing) {
                        this.adapter.processing = true;
                        this.adapter.acceptFriend(this.user.getUserId());
                    }
                }
                i++;
            }
        }
    }
}
