/*
 * Holder for five string lists and two integer lists, each read through a getter that creates the
 * list on demand.
 */
package ks.cm.antivirus.main;

import java.util.ArrayList;
import java.util.List;

public class ListHolder {
    private List<String> stringList1;
    private List<String> stringList2;
    private List<String> stringList3;
    private List<String> stringList4;
    private List<String> stringList5;
    private List<Integer> intList1;
    private List<Integer> intList2;

    public List<String> getStringList1() {
        // A null field, whether never set or set to null, is replaced by a new empty ArrayList on
        // read, so getters never return null. The returned list is the stored one, so a caller's
        // edits stay in the holder.
        return stringList1 == null ? stringList1 = new ArrayList<String>() : stringList1;
    }

    public void setStringList1(List<String> arg) {
        // Stores the given reference. Null is allowed and turns into a fresh empty list on the
        // next get.
        this.stringList1 = arg;
    }

    public List<String> getStringList2() {
        return stringList2 == null ? stringList2 = new ArrayList<String>() : stringList2;
    }

    public void setStringList2(List<String> arg) {
        this.stringList2 = arg;
    }

    public List<String> getStringList3() {
        return stringList3 == null ? stringList3 = new ArrayList<String>() : stringList3;
    }

    public void setStringList3(List<String> arg) {
        this.stringList3 = arg;
    }

    public List<String> getStringList4() {
        return stringList4 == null ? stringList4 = new ArrayList<String>() : stringList4;
    }

    public void setStringList4(List<String> arg) {
        this.stringList4 = arg;
    }

    public List<String> getStringList5() {
        return stringList5 == null ? stringList5 = new ArrayList<String>() : stringList5;
    }

    public void setStringList5(List<String> arg) {
        this.stringList5 = arg;
    }

    public List<Integer> getIntList1() {
        // The integer lists follow the same create-on-read rule.
        return intList1 == null ? intList1 = new ArrayList<Integer>() : intList1;
    }

    public void setIntList1(List<Integer> arg) {
        this.intList1 = arg;
    }

    public List<Integer> getIntList2() {
        return intList2 == null ? intList2 = new ArrayList<Integer>() : intList2;
    }

    public void setIntList2(List<Integer> arg) {
        this.intList2 = arg;
    }

}
