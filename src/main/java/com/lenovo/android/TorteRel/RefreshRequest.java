/*
 * Value object for a refresh job, addressed either by city index or by city name. equals compares
 * type, index and name, while hashCode uses only the index, so equal requests always hash alike.
 */
package com.lenovo.android.TorteRel;

public final class RefreshRequest
{
    public RefreshType type;
    public int cityId = 0;
    public String cityName;
    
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
        // -1 marks a name-addressed request, so all such requests share one hash value.
        cityId = -1;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof RefreshRequest))
            return false;
        RefreshRequest r = (RefreshRequest) o;
        return type == r.type && cityId == r.cityId
                && (cityName == null ? r.cityName == null : cityName.equals(r.cityName));
    }

    @Override
    public int hashCode()
    {
        return cityId;
    }
}
