/*
 * Shows one row per comment by pairing BaseListAdapter with CommentHolder. The adapter picks or
 * reuses a holder for each position. The holder's initView finds the four row views once, and
 * refreshView writes the bound entity into them each time the row is shown.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.MDTAllDescribtionEntity;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;

import java.util.List;

/**
 * A team's comments: who wrote it, when, the stars and the text.
 */
public class CommentListAdapter extends BaseListAdapter<MDTAllDescribtionEntity.DataEntity.ListEntity> {

    public CommentListAdapter(List<MDTAllDescribtionEntity.DataEntity.ListEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        // Each new holder takes the adapter's context so it can inflate its row layout.
        return new CommentHolder(context);
    }

    static class CommentHolder extends BaseHolder<MDTAllDescribtionEntity.DataEntity.ListEntity> {
        private TextView nameView;
        private TextView timeView;
        private RatingBar ratingBar;
        private TextView contentView;

        CommentHolder(Context context) {
            super(context);
        }

        @Override
        protected View initView() {
            // The view lookups happen once per holder, so a recycled row only needs its values set
            // again in refreshView.
            View view = AppUtils.inflate(context, R.layout.item_mdt_comment);
            nameView = (TextView) view.findViewById(R.id.tv_commenter_name);
            timeView = (TextView) view.findViewById(R.id.tv_comment_time);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            contentView = (TextView) view.findViewById(R.id.tv_comment_content);
            return view;
        }

        @Override
        protected void refreshView() {
            nameView.setText(data.getUserName());
            // The comment time goes through DateUtils.formatDate with a day-only pattern, so two
            // comments on the same day show the same text.
            timeView.setText(DateUtils.formatDate(data.getCommentTime(), "yyyy-MM-dd"));
            // getLevel is used directly as the star count of the RatingBar.
            ratingBar.setRating(data.getLevel());
            contentView.setText(data.getContext());
        }
    }
}
