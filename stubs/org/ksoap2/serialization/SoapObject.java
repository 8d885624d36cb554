// Stand-in for ksoap2-android (org.ksoap2), which the registry does not serve: only the members the app calls.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** A SOAP element: its namespace, name and child properties (Strings or nested SoapObjects), in order. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final LinkedHashMap<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A second property of the same name replaces the first and keeps its place, whereas
        // ksoap2's SoapObject keeps both as separate entries.
        properties.put(name, value);
        return this;
    }

    public Object getProperty(String name) {
        if (!properties.containsKey(name)) {
            throw new RuntimeException("illegal property: " + name);
        }
        return properties.get(name);
    }

    public Object getProperty(int index) {
        int i = 0;
        for (Object value : properties.values()) {
            if (i++ == index) {
                return value;
            }
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(name).append('{');
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append("; ");
        }
        return builder.append('}').toString();
    }
}
