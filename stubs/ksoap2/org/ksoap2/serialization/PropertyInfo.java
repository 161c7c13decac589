// Stand-in for ksoap2's PropertyInfo (no registry here serves ksoap2): one named parameter of a call.
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) { this.name = name; }
    public void setValue(Object value) { this.value = value; }
    public void setType(Object type) { this.type = type; }
}
