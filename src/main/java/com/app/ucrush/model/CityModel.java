/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.app.ucrush.model;

public class CityModel {
}
