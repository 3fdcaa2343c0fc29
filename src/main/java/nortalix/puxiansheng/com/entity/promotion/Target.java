/*
 * Plain holder of four values with getters and setters; canApply defaults to false until set.
 */
package nortalix.puxiansheng.com.entity.promotion;

/**
 * The next position an agent may apply for, with whether applying is open now.
 */
public class Target {

    private boolean canApply;
    /**
     * Text, unlike the int result codes of Promotion and Record.
     */
    private String result;
    private String target;
    private String targetDescription;

    /**
     * The boolean getter is named canApply rather than isCanApply, so callers use
     * target.canApply().
     */
    public boolean canApply() {
        return canApply;
    }

    public void setCanApply(boolean canApply) {
        this.canApply = canApply;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetDescription() {
        return targetDescription;
    }

    public void setTargetDescription(String targetDescription) {
        this.targetDescription = targetDescription;
    }
}
