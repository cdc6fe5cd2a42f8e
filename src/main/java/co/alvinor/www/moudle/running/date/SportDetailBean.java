/*
 * Models a response for run detail records: a code and message, an int time, and a data section
 * holding a total plus a list of run entries. Each DataBean entry is a flat record of one run with
 * snake_case field names that its getters and setters repeat, and a RunContBean holding an image
 * list and the route's coordinate list. All classes are plain holders with getters and setters and
 * no logic, so unset int and double fields read as 0 and unset object fields as null.
 */
package co.alvinor.www.moudle.running.date;

import java.util.List;

public class SportDetailBean {

    /**
     * An int code that reads 0 when never set.
     */
    private int code;
    private String message;
    /**
     * The payload type DataBeanX itself has a field named data, so the run list is reached through
     * getData().getData().
     */
    private DataBeanX data;
    /**
     * An int time at the top level, separate from the string start and end times inside each run
     * entry.
     */
    private int time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Wrapper around the run list; total is stored on its own, and nothing here checks that it
     * equals the list size.
     */
    public static class DataBeanX {
        private int total;
        /**
         * Returned and stored as the same reference, with no copy, and null until set.
         */
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One run record mixing types: totals, times, pace and start coordinates are Strings; step
         * count, run_examine, sg_people_num, weight and height are ints; and the distance values
         * are doubles.
         */
        public static class DataBean {
            private String run_end_time;
            private String run_id;
            /**
             * distance, distance_longitude and distance_latitude are doubles, unlike
             * run_start_longitude and run_start_latitude, which are Strings and must be parsed
             * before any numeric use.
             */
            private double distance;
            private double distance_longitude;
            private int sg_people_num;
            /**
             * Each *_pro field is a String beside a same-named field without the suffix
             * (run_total_mileage, run_total_step, run_total_time); the pairs are set and read
             * separately, and nothing here keeps them in step.
             */
            private String run_total_mileage_pro;
            private RunContBean run_cont;
            private String run_total_step_pro;
            private String run_total_mileage;
            /**
             * Pace is held as a String, so no arithmetic can be done on it without parsing.
             */
            private String run_pace;
            /**
             * The step count is an int, while its counterpart run_total_step_pro is a String.
             */
            private int run_total_step;
            private String run_start_time;
            private double distance_latitude;
            private String run_total_time_pro;
            private String run_total_time;
            private String run_user_id;
            private String run_title;
            private String run_life;
            private String run_start_longitude;
            private String run_start_latitude;
            private int run_examine;
            private String run_introduce;
            private String run_stride;
            private String run_cadence;
            private String run_strength;
            private String run_type;
            private String run_analysis;
            /**
             * Weight and height are whole numbers here, so fractional values cannot be held.
             */
            private int user_weight;

            public String getRun_stride() {
                return run_stride;
            }

            public void setRun_stride(String run_stride) {
                this.run_stride = run_stride;
            }

            public String getRun_cadence() {
                return run_cadence;
            }

            public void setRun_cadence(String run_cadence) {
                this.run_cadence = run_cadence;
            }

            public String getRun_strength() {
                return run_strength;
            }

            public void setRun_strength(String run_strength) {
                this.run_strength = run_strength;
            }

            public String getRun_type() {
                return run_type;
            }

            public void setRun_type(String run_type) {
                this.run_type = run_type;
            }

            public String getRun_analysis() {
                return run_analysis;
            }

            public void setRun_analysis(String run_analysis) {
                this.run_analysis = run_analysis;
            }

            public int getUser_weight() {
                return user_weight;
            }

            public void setUser_weight(int user_weight) {
                this.user_weight = user_weight;
            }

            public int getUser_height() {
                return user_height;
            }

            public void setUser_height(int user_height) {
                this.user_height = user_height;
            }

            /**
             * Declared after its getter and setter, which Java allows because field position
             * inside a class has no effect on access.
             */
            private int user_height;

            public int getRun_examine() {
                return run_examine;
            }

            public void setRun_examine(int run_examine) {
                this.run_examine = run_examine;
            }

            public String getRun_introduce() {
                return run_introduce;
            }

            public void setRun_introduce(String run_introduce) {
                this.run_introduce = run_introduce;
            }

            public String getRun_start_longitude() {
                return run_start_longitude;
            }

            public void setRun_start_longitude(String run_start_longitude) {
                this.run_start_longitude = run_start_longitude;
            }

            public String getRun_start_latitude() {
                return run_start_latitude;
            }

            public void setRun_start_latitude(String run_start_latitude) {
                this.run_start_latitude = run_start_latitude;
            }

            public String getRun_life() {
                return run_life;
            }

            public void setRun_life(String run_life) {
                this.run_life = run_life;
            }

            public String getRun_end_time() {
                return run_end_time;
            }

            public void setRun_end_time(String run_end_time) {
                this.run_end_time = run_end_time;
            }

            public String getRun_id() {
                return run_id;
            }

            public void setRun_id(String run_id) {
                this.run_id = run_id;
            }

            /**
             * Returns 0.0 when the field was never set.
             */
            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public double getDistance_longitude() {
                return distance_longitude;
            }

            public void setDistance_longitude(double distance_longitude) {
                this.distance_longitude = distance_longitude;
            }

            public int getSg_people_num() {
                return sg_people_num;
            }

            public void setSg_people_num(int sg_people_num) {
                this.sg_people_num = sg_people_num;
            }

            public String getRun_total_mileage_pro() {
                return run_total_mileage_pro;
            }

            public void setRun_total_mileage_pro(String run_total_mileage_pro) {
                this.run_total_mileage_pro = run_total_mileage_pro;
            }

            /**
             * Null until set, so the image and coordinate lists behind it cannot be reached
             * without a null check.
             */
            public RunContBean getRun_cont() {
                return run_cont;
            }

            public void setRun_cont(RunContBean run_cont) {
                this.run_cont = run_cont;
            }

            public String getRun_total_step_pro() {
                return run_total_step_pro;
            }

            public void setRun_total_step_pro(String run_total_step_pro) {
                this.run_total_step_pro = run_total_step_pro;
            }

            public String getRun_total_mileage() {
                return run_total_mileage;
            }

            public void setRun_total_mileage(String run_total_mileage) {
                this.run_total_mileage = run_total_mileage;
            }

            public String getRun_pace() {
                return run_pace;
            }

            public void setRun_pace(String run_pace) {
                this.run_pace = run_pace;
            }

            public int getRun_total_step() {
                return run_total_step;
            }

            public void setRun_total_step(int run_total_step) {
                this.run_total_step = run_total_step;
            }

            public String getRun_start_time() {
                return run_start_time;
            }

            public void setRun_start_time(String run_start_time) {
                this.run_start_time = run_start_time;
            }

            public double getDistance_latitude() {
                return distance_latitude;
            }

            public void setDistance_latitude(double distance_latitude) {
                this.distance_latitude = distance_latitude;
            }

            public String getRun_total_time_pro() {
                return run_total_time_pro;
            }

            public void setRun_total_time_pro(String run_total_time_pro) {
                this.run_total_time_pro = run_total_time_pro;
            }

            public String getRun_total_time() {
                return run_total_time;
            }

            public void setRun_total_time(String run_total_time) {
                this.run_total_time = run_total_time;
            }

            public String getRun_user_id() {
                return run_user_id;
            }

            public void setRun_user_id(String run_user_id) {
                this.run_user_id = run_user_id;
            }

            public String getRun_title() {
                return run_title;
            }

            public void setRun_title(String run_title) {
                this.run_title = run_title;
            }


            /**
             * Holds a run's media and route: an image list and the list of coordinate points.
             */
            public static class RunContBean {
                /**
                 * Declared as List<?>, so no element type is fixed here and readers must cast each
                 * element themselves.
                 */
                private List<?> image;

                public List<?> getImage() {
                    return image;
                }

                public void setImage(List<?> image) {
                    this.image = image;
                }

                /**
                 * Route points as CoordinateBean entries, kept in the order they are stored in the
                 * list.
                 */
                private List<CoordinateBean> coordinate;

                public List<CoordinateBean> getCoordinate() {
                    return coordinate;
                }

                public void setCoordinate(List<CoordinateBean> coordinate) {
                    this.coordinate = coordinate;
                }

                /**
                 * One route point, with lng and lat as doubles and kilometre as an int.
                 */
                public static class CoordinateBean {
                    private double lng;
                    private double lat;
                    /**
                     * An int, so a fractional kilometre cannot be held; it reads 0 when never set.
                     */
                    private int kilometre;

                    public double getLat() {
                        return lat;
                    }

                    public void setLat(double lat) {
                        this.lat = lat;
                    }

                    public double getLng() {
                        return lng;
                    }

                    public void setLng(double lng) {
                        this.lng = lng;
                    }

                    public int getKilometre() {
                        return kilometre;
                    }

                    public void setKilometre(int kilometre) {
                        this.kilometre = kilometre;
                    }
                }
            }
        }
    }
}
