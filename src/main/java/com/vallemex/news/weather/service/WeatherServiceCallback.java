package com.vallemex.news.weather.service;

import com.vallemex.news.weather.data.Channel;

public interface WeatherServiceCallback {
    void serviceSuccess(Channel channel);

    void serviceFailure(Exception exception);
}
