package evtenia.net.mobile.chinaunicom.route;

import java.io.Serializable;
import java.util.List;

/**
 * A course's study strategy: the scores it asks and gives, its requirement and the progress of
 * each condition.
 */
public class RouteInfo implements Serializable {

	private String name;
	private String code;
	// the StrategyCondition messages of the response
	private List conditions;
	private String strategyScore;
	private String standardScore;
	private String currentScore;
	private String examScore;
	private String requirement;

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List getConditions() {
		return conditions;
	}

	public void setConditions(List conditions) {
		this.conditions = conditions;
	}

	public String getStrategyScore() {
		return strategyScore;
	}

	public void setStrategyScore(String strategyScore) {
		this.strategyScore = strategyScore;
	}

	public String getStandardScore() {
		return standardScore;
	}

	public void setStandardScore(String standardScore) {
		this.standardScore = standardScore;
	}

	public String getCurrentScore() {
		return currentScore;
	}

	public void setCurrentScore(String currentScore) {
		this.currentScore = currentScore;
	}

	public String getExamScore() {
		return examScore;
	}

	public void setExamScore(String examScore) {
		this.examScore = examScore;
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}
}
