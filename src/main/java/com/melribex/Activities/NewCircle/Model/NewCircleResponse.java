/*
 * Gson-mapped reply of the add-circle calls; the JSON "data" object becomes a NewCircleData read
 * through getData.
 */
package com.melribex.Activities.NewCircle.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewCircleResponse {

@SerializedName("data")
@Expose
private NewCircleData data;

public NewCircleData getData() {
return data;
}

public void setData(NewCircleData data) {
this.data = data;
}

}
