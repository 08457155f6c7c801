/*
 * Task categories, each with the numeric id sent as the taskType attribute by DCTask.
 */
package com.dataeye;

/**
 * 任务类型
 */
public enum TaskType
{
	GuideLine(1, "新手任务"),
	MainLine(2, "主线任务"),
	BranchLine(3, "支线任务"),
	Daily(4, "日常任务"),
	Activity(5, "活动任务"),
	Other(6, "其他任务");

	int id;
	TaskType(int id, String desc)
	{
		this.id = id;
	}

	public int val()
	{
		return id;
	}

	/**
	 * Maps a numeric id back to its constant; any id outside 1 to 6 returns Other, the same as 6.
	 */
	public static TaskType typeId2Type(int typeId)
	{
		switch (typeId)
		{
		case 1:
			return TaskType.GuideLine;
		case 2:
			return TaskType.MainLine;
		case 3:
			return TaskType.BranchLine;
		case 4:
			return TaskType.Daily;
		case 5:
			return TaskType.Activity;
		case 6:
			return TaskType.Other;
		default:
			return TaskType.Other;
		}
	}
}
