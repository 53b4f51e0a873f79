/*
 * Lays out a group's members in a grid for ChatMsgSttingActivity and adds two trailing cells: an
 * add-member button and a remove-member button. In deleteMode both buttons are hidden and every
 * member shows a delete badge. Cell clicks go to listener classes nested in the settings activity,
 * which receive this adapter.
 */
package cn.telveno.patient.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.entity.GroupMember;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.view.CircularImage;

import java.util.List;

class MemberGridAdapter extends ArrayAdapter<GroupMember> {

    private int layoutResId;
    private List<GroupMember> items;
    final ChatMsgSttingActivity activity;
    /**
     * Public so outside listeners can flip it; the cells only redraw after notifyDataSetChanged is
     * called.
     */
    public boolean deleteMode;

    public MemberGridAdapter(ChatMsgSttingActivity activity, Context context, int layout, List items) {
        super(context, layout, items);
        this.activity = activity;
        this.items = items;
        layoutResId = layout;
        deleteMode = false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MemberViewHolder holder;
        // A cell is inflated and its holder stored as the tag only when no recycled view is passed
        // in; otherwise the stored holder is reused.
        if (view == null) {
            holder = new MemberViewHolder();
            view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder.avatar = (CircularImage) view.findViewById(R.id.avatar);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.removeIcon = (CircularImage) view.findViewById(R.id.badge_delete);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        LinearLayout memberLayout = (LinearLayout) view.findViewById(R.id.layout_member);
        // getCount adds 2 to the member count, so with 3 members the count is 5: positions 0 to 2
        // are members, 3 is the add cell and 4 is the remove cell.
        if (position == getCount() - 1) {
            // handle the remove member event.
            holder.nameText.setText("");
            holder.avatar.setImageResource(R.drawable.ease_deletemember_selector);
            // 只有自己是owner才能删除群成员
            if(!activity.group.owner.equals(activity.currentUserName)) {
                view.setVisibility(View.INVISIBLE);
            }
            else {
                if(deleteMode){
                    view.setVisibility(View.INVISIBLE);
                }
                else {
                    view.setVisibility(View.VISIBLE);
                    // The badge is hidden here because a recycled view may still show one from its
                    // time as a member cell.
                    view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }
                String st7 = activity.getResources().getString(R.string.remove_member);
                memberLayout.setOnClickListener(new ChatMsgSttingActivity.EnterDeleteModeListener(this, st7));
            }
        } else if (position == getCount() - 2) {
            // handle the add member event.
            holder.nameText.setText("");
            holder.avatar.setImageResource(R.drawable.ease_addmember_selector);
            if(deleteMode){
                view.setVisibility(View.INVISIBLE);
            }
            else{
                view.setVisibility(View.VISIBLE);
                view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }
            String st7 = activity.getResources().getString(R.string.add_friend);
            memberLayout.setOnClickListener(new ChatMsgSttingActivity.AddMemberClickListener(this));

        } else {
            // Member cells are forced visible again, since a recycled view may have been hidden
            // while it served as a button cell. getItem is only reached for positions below the
            // real member count.
            final GroupMember member = getItem(position);
            String accountName = member.userName;
            String avatar = member.photo;
            view.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(accountName);
            // A null or empty photo falls back to the default avatar; otherwise BitmapManager
            // loads the image into the avatar view.
            if (!TextUtils.isEmpty(avatar)) {
                BitmapManager.getBitmapUtils(activity).display(holder.avatar, avatar);
            } else {
                holder.avatar.setImageResource(R.drawable.avatar_default);
            }

            if (deleteMode) {
                // edit mode, can delete group member.
                view.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
            } else {
                // not edit mode.
                view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }

            String label = activity.getResources().getString(R.string.group_manager_and);
            String st8 = activity.getResources().getString(R.string.owner_cannot_frindge);
            String st9 = activity.getResources().getString(R.string.Into_the_blacklist);
            String st10 = activity.getResources().getString(R.string.is_setby_group_transfer);
            memberLayout.setOnClickListener(new ChatMsgSttingActivity.DeleteMemberClickListener(this, member, label, accountName));
        }
        return view;
    }

    /**
     * Two more than the member count, for the add and remove cells; an empty group still yields 2
     * cells.
     */
    @Override
    public int getCount() {
        return super.getCount() + 2;
    }

}
