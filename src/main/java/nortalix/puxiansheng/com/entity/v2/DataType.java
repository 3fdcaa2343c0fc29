/*
 * Read-only holder of five string fields of a dictionary entry; with no setters or constructor
 * arguments, the values arrive by reflection into fields named like the JSON keys, such as
 * parent_id.
 */
package nortalix.puxiansheng.com.entity.v2;

/**
 * One entry of the /api/sys/asset/dict list, as Gson reads it.
 */
public class DataType {

    private String id;
    private String parent_id;
    private String label;
    private String value;
    private String type;

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
