/*
 * Provides the counting and lookup half of an expandable list. Groups come from groupList by
 * position, and each group's children are looked up in childData under that group's id. A group
 * with no entry in the map shows as having no children.
 */
package cn.telveno.patient.base;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import cn.telveno.patient.entity.GroupList;

import java.util.List;
import java.util.Map;

/**
 * 分组列表 Adapter 基类：组是 groupList，每组的子项是 childData 里以组 id 为键的列表。
 * 子类只写 getGroupView 和 getChildView。
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {

	protected Context context;
	private List<GroupList> groupList;
	private Map<String, List<T>> childData;

	public BaseExpandableAdapter(Context context, List<GroupList> groupList, Map<String, List<T>> childData) {
		this.context = context;
		this.groupList = groupList;
		this.childData = childData;
	}

	/** 第 groupPosition 组 */
	public GroupList getGroupItem(int groupPosition) {
		return groupList.get(groupPosition);
	}

	private List<T> getChildren(int groupPosition) {
		if (childData == null) {
			return null;
		}
		return childData.get(getGroupItem(groupPosition).id);
	}

	@Override
	public int getGroupCount() {
		// A null group list counts as zero groups, so the view stays empty instead of failing.
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<T> children = getChildren(groupPosition);
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public T getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this does no null check, so callers must keep childPosition
		// below getChildrenCount for the group.
		return getChildren(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
