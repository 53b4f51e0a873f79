/*
 * Lists MDT teams through BaseListAdapter and ExpertHolder. The holder finds the three row text
 * views once in initView. refreshView fills them from the bound team, building the member line
 * from the team's user list.
 */
package cn.telveno.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.base.BaseListAdapter;
import cn.telveno.patient.entity.MDTServiceApplyListEntity;
import cn.telveno.patient.utils.AppUtils;

import java.util.List;

/**
 * MDT teams: each row shows the team's name, its expertise and its doctors.
 */
public class ExpertListAdapter extends BaseListAdapter<MDTServiceApplyListEntity.DataEntity> {

    public ExpertListAdapter(List<MDTServiceApplyListEntity.DataEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected BaseHolder createHolder() {
        return new ExpertHolder(context);
    }

    static class ExpertHolder extends BaseHolder<MDTServiceApplyListEntity.DataEntity> {
        private TextView nameView;
        private TextView expertiseView;
        private TextView membersView;

        ExpertHolder(Context context) {
            super(context);
        }

        @Override
        protected View initView() {
            View view = AppUtils.inflate(context, R.layout.item_mdt_expert_list);
            nameView = (TextView) view.findViewById(R.id.tv_mdt_team_name);
            expertiseView = (TextView) view.findViewById(R.id.tv_mdt_team_expertise);
            membersView = (TextView) view.findViewById(R.id.tv_mdt_team_members);
            return view;
        }

        @Override
        protected void refreshView() {
            nameView.setText(data.getName());
            expertiseView.setText(data.getExpertise());
            // Member names are joined with the "、" separator placed only between names: users A, B
            // and C give "A、B、C", and a single user gives just that name.
            StringBuilder members = new StringBuilder();
            // A null user list leaves the builder empty, so the member line is cleared rather than
            // keeping text from a recycled row.
            if (data.getMdtUsers() != null) {
                for (MDTServiceApplyListEntity.DataEntity.MdtUsersEntity user : data.getMdtUsers()) {
                    if (members.length() > 0) {
                        members.append("、");
                    }
                    members.append(user.getUserName());
                }
            }
            membersView.setText(members);
        }
    }
}
