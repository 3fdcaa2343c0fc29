package nortalix.puxiansheng.com.entity.statistics;

/**
 * One entry of a briefing list (BriefingResponse). No field of it is read yet.
 */
public class BriefingItem {
}
