/*
 * Fetches directions from a service URL taken out of the options and turns the JSON reply into
 * nested Lua tables of routes, legs and steps for the success callback. startRequest sends the
 * request through HttpRequestManager or on a new thread running DirectionsRequest, and the reply
 * body reaches handleFinish, which calls parseResponse. parseResponse walks routes, then legs,
 * then steps; parseRoute, parseLeg and parseStep each fill the shared fields through
 * parseCommonFields, and aggregateLegTotals rolls leg data up into the route. Failures go to the
 * error callback through BaseMapUtils.notifyError, from handleStatus, handleRetry or a JSON parse
 * error.
 */
package melvoRix.bridge;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task that requests directions and converts the JSON response into Lua tables.
 */
class DirectionsTask extends ActionTask {
  /**
   * Set by startRequest from the directionServiceUrl option; createNextTask does not carry it
   * over.
   */
  String serviceUrl;
  Function successCallback;
  /**
   * Request parameters; startRequest removes the service URL entry, so afterwards this table holds
   * only the parameters to send.
   */
  Hashtable options;
  Function errorCallback;

  /**
   * Used only by createNextTask, which fills the fields itself.
   */
  private DirectionsTask() {
  }

  public DirectionsTask(Hashtable hashTable, Function function1, Function functionError) {
    /* functionError is checked for null in handleRetry. */
    this.options = hashTable;
    this.successCallback = function1;
    this.errorCallback = functionError;
  }

  /**
   * The body in str is parsed only when a success callback exists. A null result from
   * parseResponse skips the callback: that covers a null body, a parse error or a failed status
   * already reported. An exception thrown by the callback is logged at level 2 and not rethrown.
   */
  @Override
  protected void handleFinish(String str, HashMap<String, Object> hashMap1) {
    if (this.successCallback != null) {
      Object parsed = this.parseResponse(str);
      if (parsed != null) {
        try {
          this.successCallback.execute(new Object[] { parsed });
        } catch (Exception e) {
          KonyApplication.rz().Wcz(2, BaseMapUtils.getTag(), Log.getStackTraceString(e));
        }
      }
    }
  }

  /**
   * Copies the start and end locations, distance and duration shared by
   * routes, legs and steps.
   *
   * @throws JSONException
   */
  private void parseCommonFields(JSONObject route, LuaTable point) throws JSONException {
    // If either argument is null the table is left untouched. Coordinates are stored as strings,
    // with the JSON key lng copied to lon. Distance and duration take their nested value, pass it
    // through CommonUtil.Yz and are stored only if that returns non-null.
    if (route != null && point != null) {
      Object val;
      LuaTable startPoint;
      if (route.has("start_location")) {
        JSONObject start = route.getJSONObject("start_location");
        startPoint = new LuaTable();
        startPoint.setTable("lat", start.get("lat").toString());
        startPoint.setTable("lon", start.get("lng").toString());
        point.setTable("startLocation", startPoint);
      }

      if (route.has("end_location")) {
        JSONObject end = route.getJSONObject("end_location");
        LuaTable endPoint = new LuaTable();
        endPoint.setTable("lat", end.get("lat").toString());
        endPoint.setTable("lon", end.get("lng").toString());
        point.setTable("endLocation", endPoint);
      }

      if (route.has("distance")) {
        val = CommonUtil.Yz(route.getJSONObject("distance").get("value"), 1);

        if (val != null) {
          point.setTable("distance", val);
        }
      }

      if (route.has("duration")) {
        val = CommonUtil.Yz(route.getJSONObject("duration").get("value"), 1);

        if (val != null) {
          point.setTable("duration", val);
        }
      }
    }
  }

  /**
   * Replaces the route's own start, end, distance and duration with leg data: the start comes from
   * the first leg, the end from the last, and the totals are sums over all legs. A leg missing a
   * field adds nothing, so two legs of 1200 and 800 give a distance of 2000.0. With no legs, the
   * values set by parseCommonFields stay. The casts need those values to be Double.
   */
  private void aggregateLegTotals(LuaTable route, LuaTable legs) {
    if (route != null && legs != null && 0 != legs.size()) {
      int i;
      route.setTable("startLocation", ((LuaTable) legs.list.get(0)).getTable("startLocation"));
      route.setTable("endLocation", ((LuaTable) legs.list.get(legs.list.size() - 1)).getTable("endLocation"));

      double duration = (double) 0;
      double distance = (double) 0;

      for (i = 0; i < legs.list.size(); i++) {
        LuaTable it = (LuaTable) legs.list.get(i);
        if (it.map.containsKey("distance")) {
          distance = distance + (Double) it.map.get("distance");
        }

        if (it.map.containsKey("duration")) {
          duration = duration + (Double) it.map.get("duration");
        }
      }

      route.setTable("distance", distance);
      route.setTable("duration", duration);
    }

  }

  /*
   * Creates the response passed to the success callback.
   */
  private Object parseResponse(String str) {
    // A null body returns null without calling either callback.
    if (str != null) {
      try {
        JSONObject geoDirectionJSON = new JSONObject(str);
        Object status = null;
        if (geoDirectionJSON.has("status")) {
          status = geoDirectionJSON.get("status");
        }
        LuaTable routes = null;
        // Routes are built only when the status equals this literal. If such a reply has no routes
        // key, status is rewritten to ZERO_RESULTS so the check below returns an empty result.
        if (status != null && Objects.equals(status, "")) {
          JSONArray jsonRoutes = null;
          if (geoDirectionJSON.has("routes")) {
            jsonRoutes = geoDirectionJSON.getJSONArray("routes");
            routes = new LuaTable();
          } else {
            status = "ZERO_RESULTS";
          }
          // routes is created in the same branch that sets jsonRoutes, so it is non-null whenever
          // this loop runs.
          for (int i = 0; jsonRoutes != null && i < jsonRoutes.length(); ++i) {
            JSONObject routeJSON = jsonRoutes.getJSONObject(i);
            LuaTable route = this.parseRoute(routeJSON);

            // set legs
            JSONArray arrRouteJsonLegArr = (routeJSON.has("legs") ? routeJSON.getJSONArray("legs") : null);

            LuaTable legs = new LuaTable();

            // Each leg gets a steps table and each route a legs table even when the JSON lacks
            // them, so those keys are always present.
            for (int l = 0; arrRouteJsonLegArr != null && l < arrRouteJsonLegArr.length(); ++l) {
              JSONObject routeJsonLeg = arrRouteJsonLegArr.getJSONObject(l);
              LuaTable leg = this.parseLeg(routeJsonLeg);

              // set steps
              JSONArray arrLegJsonStepArr = (routeJsonLeg.has("steps") ? routeJsonLeg.getJSONArray("steps") : null);

              LuaTable steps = new LuaTable();

              for (int s = 0; arrLegJsonStepArr != null && s < arrLegJsonStepArr.length(); ++s) {
                JSONObject legJsonStep = arrLegJsonStepArr.getJSONObject(s);
                LuaTable step = this.parseStep(legJsonStep);

                steps.list.add(step);
              }

              leg.setTable("steps", steps);

              legs.list.add(leg);
            }

            route.setTable("legs", legs);

            // Runs after the legs are attached, so the route's totals come from its legs.
            this.aggregateLegTotals(route, legs);
            routes.list.add(route);
          }
        }
        // A ZERO_RESULTS status, whether sent by the service or set above, yields an empty Vector,
        // and handleFinish still passes it to the success callback.
        if (status != null && Objects.equals(status, "ZERO_RESULTS")) {
          return new Vector();
        }
        if (status != null && Objects.equals(status, "")) {
          return routes;
        }
        // Any other status reaches here with routes still null, so after handleStatus reports the
        // error the success callback is skipped.
        String message = null;
        if (geoDirectionJSON.has("error_message")) {
          message = geoDirectionJSON.getString("error_message");
        }
        this.handleStatus((status == null ? null : status.toString()), message);
        return routes;
      } catch (JSONException jSONException3) {
        KonyApplication.rz().Wcz(2, BaseMapUtils.getTag(), Log.getStackTraceString(jSONException3));
        BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, jSONException3.getMessage(), this.errorCallback);
      }
    }
    return null;
  }

  /**
   * Maps service status strings to BaseMapUtils codes; a null status, or one not listed, falls to
   * unsupportedCode. The error callback is notified on every path, with the service's
   * error_message or null.
   */
  private void handleStatus(String status, String message) {
    int errCode;
    if (status != null) {
      if (Objects.equals(status, "NOT_FOUND")) {
        errCode = BaseMapUtils.infoCode;
      } else if (Objects.equals(status, "MAX_WAYPOINTS_EXCEEDED")) {
        errCode = BaseMapUtils.warningCode;
      } else if (Objects.equals(status, "INVALID_REQUEST")) {
        errCode = BaseMapUtils.missingPropertyCode;
      } else if (Objects.equals(status, "OVER_QUERY_LIMIT")) {
        errCode = BaseMapUtils.warningCode;
      } else if (Objects.equals(status, "REQUEST_DENIED")) {
        errCode = BaseMapUtils.missingPropertyCode;
      } else {
        // UNKNOWN_ERROR and any other status
        errCode = BaseMapUtils.unsupportedCode;
      }
    } else {
      errCode = BaseMapUtils.unsupportedCode;
    }
    BaseMapUtils.notifyError(errCode, message, this.errorCallback);
  }

  private LuaTable parseStep(JSONObject routeJsonLegStep) throws JSONException {
    LuaTable step = new LuaTable();

    this.parseCommonFields(routeJsonLegStep, step);

    if (routeJsonLegStep.has("html_instructions")) {
      step.setTable("instruction", routeJsonLegStep.get("html_instructions"));
    }
    if (routeJsonLegStep.has("travel_mode")) {
      step.setTable("transportMode", routeJsonLegStep.get("travel_mode"));
    }

    // The step polyline stays encoded, unlike the route overview polyline that parseRoute decodes.
    if (routeJsonLegStep.has("polyline")) {
      JSONObject polyline = routeJsonLegStep.getJSONObject("polyline");
      if (polyline.has("points")) {
        step.setTable("encodedPolylinePoints", polyline.getString("points"));
      }
    }
    return step;
  }

  private LuaTable parseLeg(JSONObject routeJsonLeg) throws JSONException {
    LuaTable leg = new LuaTable();

    this.parseCommonFields(routeJsonLeg, leg);

    // These leg times store the raw nested value, without the CommonUtil.Yz conversion used for
    // distance and duration.
    if (routeJsonLeg.has("duration_in_traffic")) {
      leg.setTable("durationInTraffic", routeJsonLeg.getJSONObject("duration_in_traffic").get("value"));
    }

    if (routeJsonLeg.has("arrival_time")) {
      leg.setTable("arrivalTime", routeJsonLeg.getJSONObject("arrival_time").get("value"));
    }

    if (routeJsonLeg.has("departure_time")) {
      leg.setTable("departureTime", routeJsonLeg.getJSONObject("departure_time").get("value"));
    }

    if (routeJsonLeg.has("start_address")) {
      leg.setTable("startAddress", routeJsonLeg.get("start_address"));
    }

    if (routeJsonLeg.has("end_address")) {
      leg.setTable("endAddress", routeJsonLeg.get("end_address"));
    }

    return leg;
  }

  private LuaTable parseRoute(JSONObject routeJSON) throws JSONException {

    LuaTable route = new LuaTable();

    this.parseCommonFields(routeJSON, route);

    if (routeJSON.has("copyrights")) {
      route.setTable("copyrights", routeJSON.get("copyrights"));
    }

    if (routeJSON.has("warnings")) {
      route.setTable("warnings", routeJSON.get("warnings"));
    }

    if (routeJSON.has("overview_polyline")) {
      JSONObject polyline = routeJSON.getJSONObject("overview_polyline");
      if (polyline.has("points")) {
        // Decoded into a table of points, and the point count is logged at level 0.
        LuaTable points = BaseMapUtils.decodePolyline(polyline.getString("points"));
        route.setTable("polylinePoints", points);
        KonyApplication.rz().Wcz(0, BaseMapUtils.getTag(), "points in route=" + points.list.size());
      }
    }

    return route;
  }

  @Override
  protected void handleTypeStep(int stepId) {
  }

  @Override
  protected ActionTask createNextTask() {
    // The copy shares the same callbacks and options table; serviceUrl is left unset.
    DirectionsTask obj = new DirectionsTask();
    obj.errorCallback = this.errorCallback;
    obj.options = this.options;
    obj.successCallback = this.successCallback;
    return obj;
  }

  @Override
  protected void handleRetry(int retries, String errmsg, HashMap<String, Object> attributeMap) {
    // Reports errmsg with unsupportedCode only when an error callback exists; retries and
    // attributeMap are not read.
    if (this.errorCallback != null) {
      BaseMapUtils.notifyError(BaseMapUtils.unsupportedCode, errmsg, this.errorCallback);
    }

  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    // Returns the fresh task from createNextTask instead of calling super.clone.
    return createNextTask();
  }

  public void startRequest() {

    // the service url is passed in the options
    serviceUrl = (String) this.options.remove("directionServiceUrl");

    // Removing the URL first keeps it out of the parameters passed on through options.entrySet().
    // The manager path sends a GET and passes this task along; otherwise a new thread runs
    // DirectionsRequest. options must be non-null. A second call finds the URL already removed and
    // sets serviceUrl to null.
    if (RequestConfig.useHttpManager) {
      Hashtable transportMode = new Hashtable();
      transportMode.put("method", "get");
      HttpRequestManager.getInstance().startRequest(this.serviceUrl, this.options.entrySet().iterator(), null, transportMode, KonyMain.qz(), this);
    } else {
      new Thread(new DirectionsRequest(this)).start();
    }
  }
}
