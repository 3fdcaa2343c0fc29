/*
 * Row type for SmartTable: each annotated field becomes a column, headed by its name and ordered
 * by its id from 1 to 5.
 */
package nortalix.puxiansheng.com.entity.statistics.table;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * A row of the sample tables in the transfer trajectory screens.
 */
@SmartTable
public class Table {

    @SmartColumn(name = "number", id = 1)
    private int number;
    @SmartColumn(name = "name", id = 2)
    private String name;
    @SmartColumn(name = "age", id = 3)
    private int age;
    @SmartColumn(name = "p1", id = 4)
    private String p1;
    @SmartColumn(name = "p2", id = 5)
    private String p2;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }
}
