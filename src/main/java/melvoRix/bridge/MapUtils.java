package melvoRix.bridge;

/**
 * The map helpers on Huawei devices (BaseMapUtils.getInstance() when Play services are missing and
 * HMS is there): the shared request, polyline and callback helpers of BaseMapUtils, with its
 * answers to the location checks (containsLocation false, distanceBetween nil).
 */
public class MapUtils extends BaseMapUtils {
}
