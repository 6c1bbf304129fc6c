/*
 * An empty type: Gson maps any JSON object onto it and keeps none of its members.
 */
package com.gardanex.ingenium.tca333.Model;

public class SuccessResponse {
}
