/*
 * Tells the weather library which classes to use for this provider, as fully qualified class
 * names: the provider itself and OpenweathermapCodeProvider, which maps condition ids.
 */
package com.welromex.content.shared.openweathermap;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

/**
 *  Provider type for openweathermap API.
 */
public class OpenweathermapProviderType implements IProviderType {
    @Override
    public String getProviderClass(){
        return "com.welromex.content.shared.openweathermap.OpenweathermapProvider";
    }

    @Override
    public String getCodeProviderClass(){
        return "com.welromex.content.shared.openweathermap.OpenweathermapCodeProvider";
    }
}
