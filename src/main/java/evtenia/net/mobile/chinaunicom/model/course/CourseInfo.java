package evtenia.net.mobile.chinaunicom.model.course;

import java.io.Serializable;

/**
 * A learner's record of one chapter of a course, as the cst_performance table keeps it.
 */
public class CourseInfo implements Serializable
{
	private long courseId;
	private long chapterId;
	private String classroomId;
	private int offlineTimes;
	private int time;
	private int timestamp;
	private String suspendData;
	private float grade;
	private String status;
	private String location;

	public long getCourseId() {
		return courseId;
	}
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	public long getChapterId() {
		return chapterId;
	}
	public void setChapterId(long chapterId) {
		this.chapterId = chapterId;
	}
	public String getClassroomId() {
		return classroomId;
	}
	public void setClassroomId(String classroomId) {
		this.classroomId = classroomId;
	}
	public int getOfflineTimes() {
		return offlineTimes;
	}
	public void setOfflineTimes(int offlineTimes) {
		this.offlineTimes = offlineTimes;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
	public String getSuspendData() {
		return suspendData;
	}
	public void setSuspendData(String suspendData) {
		this.suspendData = suspendData;
	}
	public float getGrade() {
		return grade;
	}
	public void setGrade(float grade) {
		this.grade = grade;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	private String tcId;
	public String getTcId() {
		return tcId;
	}
	public void setTcId(String tcId) {
		this.tcId = tcId;
	}
}
