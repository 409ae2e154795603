/*
 * Gson-mapped description of one native ad field that converts itself into an EMMANativeAdField.
 * parseFields turns a flat list into a map keyed by field name. toNativeAdField copies the raw
 * strings and flags, and recurses into nested content when the type string resolves to Container.
 * The typed getters resolve the stored strings into enums on each call.
 */
package io.emma.android.model.internal;

import com.google.gson.annotations.SerializedName;

import io.emma.android.model.EMMANativeAdField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMANativeAdFieldResponse {

    private String name;

    private String type;

    @SerializedName("subtype")
    private String subType;

    private boolean mandatory;

    private boolean custom;

    /**
     * Rows of child fields; each inner list becomes one name-keyed map in the converted field's
     * container list.
     */
    private List<List<EMMANativeAdFieldResponse>> content;

    private String value;

    /**
     * fieldResponses must be non-null. When names repeat, the later entry wins because HashMap.put
     * overwrites; for example, two fields named "title" leave only the second.
     */
    public static Map<String, EMMANativeAdField> parseFields(List<EMMANativeAdFieldResponse> fieldResponses) {
        Map<String, EMMANativeAdField> fields = new HashMap<String, EMMANativeAdField>();
        for (EMMANativeAdFieldResponse response : fieldResponses) {
            fields.put(response.getName(), response.toNativeAdField());
        }

        return fields;
    }

    public EMMANativeAdField.EMMANativeFieldSubtype getSubType() {
        return EMMANativeAdField.EMMANativeFieldSubtype.getFieldSubTypeForValue(subType);
    }

    public String getName() {
        return name;
    }

    public EMMANativeAdField.EMMANativeFieldType getType() {
        return EMMANativeAdField.EMMANativeFieldType.getFieldTypeForValue(type);
    }

    public String getValue() {
        return value;
    }

    public EMMANativeAdField toNativeAdField() {
        EMMANativeAdField nativeAdField = new EMMANativeAdField();
        nativeAdField.setFieldName(name);
        nativeAdField.setFieldValue(value);
        // The raw type and subtype strings are passed here, not the resolved enums.
        nativeAdField.setFieldType(type);
        nativeAdField.setFieldSubtype(subType);
        nativeAdField.setCustom(custom);
        nativeAdField.setMandatory(mandatory);

        // Content is read only for Container fields and ignored for every other type, and a
        // Container with null content gets no container set. For example, content [[title, image],
        // [cta]] yields a list of two maps, the first with the keys "title" and "image".
        if (this.getType() == EMMANativeAdField.EMMANativeFieldType.Container && content != null) {
            List<Map<String, EMMANativeAdField>> fieldContainer = new ArrayList<Map<String, EMMANativeAdField>>();
            for (List<EMMANativeAdFieldResponse> fieldsContainer : content) {
                Map<String, EMMANativeAdField> fields = new HashMap<String, EMMANativeAdField>();
                for (EMMANativeAdFieldResponse response : fieldsContainer) {
                    // The recursion lets containers nest to any depth, with each level converted
                    // the same way.
                    fields.put(response.getName(), response.toNativeAdField());
                }
                fieldContainer.add(fields);
            }

            nativeAdField.setFieldContainer(fieldContainer);
        }

        return nativeAdField;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
