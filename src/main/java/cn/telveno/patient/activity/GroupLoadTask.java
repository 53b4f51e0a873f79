/*
 * Fetches the groups of type groupType2 for the activity's phone into groupList. When a list comes
 * back, it posts GroupRadioBuilder to rebuild the radio buttons on the UI thread; a null list
 * leaves the screen unchanged.
 */
package cn.telveno.patient.activity;

class GroupLoadTask implements Runnable {
	final AssignActivity activity;

	GroupLoadTask(AssignActivity assignActivity) {
		this.activity = assignActivity;
	}
	
	@Override
	public void run() {
		activity.groupList = activity.groupLoader.getGroupsByType(activity.groupType2,activity.phone);

		if (activity.groupList != null) {
			activity.runOnUiThread(new GroupRadioBuilder(this));
		}
	}
}
