// Stand-in for the AndroidPicker library (cn.qqtheme.framework, 1.5.x): only the members this app calls.
package cn.qqtheme.framework.entity;

/** An area with id and name; Gson reads and writes the field names as they are. */
public class County {
    private String areaId;
    private String areaName;


    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
