/*
 * Request description that updates a car trajectory record with temperature and humidity readings.
 * The trajectory id picks the record, and every setter returns this for chaining.
 */
package com.nordevex.ysproject.http.request;

import com.hjq.http.config.IRequestApi;

public final class UpdateCarTrajectoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "tms-system/api/updateCarTrajectory";
    }

    /**
     * The readings are plain strings, so no unit or range is checked here, and any field that is
     * never set stays null.
     */
    private String carTrajectoryId;
    private String carTemperature;
    private String carHum;
    /**
     * A second temperature and humidity pair, held apart from the first.
     */
    private String carTemperature1;
    private String carHum1;

    public UpdateCarTrajectoryApi setCarTrajectoryId(String carTrajectoryId) {
        this.carTrajectoryId = carTrajectoryId;
        return this;
    }

    public UpdateCarTrajectoryApi setCarTemperature(String carTemperature) {
        this.carTemperature = carTemperature;
        return this;
    }

    public UpdateCarTrajectoryApi setCarHum(String carHum) {
        this.carHum = carHum;
        return this;
    }

    public UpdateCarTrajectoryApi setCarTemperature1(String carTemperature1) {
        this.carTemperature1 = carTemperature1;
        return this;
    }

    public UpdateCarTrajectoryApi setCarHum1(String carHum1) {
        this.carHum1 = carHum1;
        return this;
    }
}
