package com.lenovo.android.TorteRel;

public final class RefreshRequest
{
    public RefreshType type;
    public int cityId = 0;
    public String cityName;
    
    /**
     * Leaves type and cityName null and cityId 0.
     */
    public RefreshRequest()
    {
    }
    
    public RefreshRequest(RefreshType refreshType, int cityIndex)
    {
        type = refreshType;
        cityName = null;
        this.cityId = cityIndex;
    }

    public RefreshRequest(RefreshType refreshType, String city)
    {
        type = refreshType;
        cityName = city;
        // -1 marks a request made by city name rather than by index.
        cityId = -1;
    }
}
