package com.vallemex.news.weather.service;

public class Converter {
    private int fahrenheit;

    public Converter(int fahrenheit) {
        this.fahrenheit = fahrenheit;
    }

    public int getCelsius() {
        return (fahrenheit - 32) * 5 / 9;
    }
}
