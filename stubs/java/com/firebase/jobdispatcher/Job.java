// Stand-in for Firebase JobDispatcher (not served here): a job as the builder describes it.
package com.firebase.jobdispatcher;

public class Job implements JobParameters {

    final String tag;
    final boolean replaceCurrent;
    private final String service;

    private Job(Builder builder) {
        tag = builder.tag;
        replaceCurrent = builder.replaceCurrent;
        service = builder.service.getName();
    }

    @Override
    public String getService() {
        return service;
    }

    public static class Builder {
        private String tag;
        private boolean replaceCurrent;
        private Class<? extends JobService> service;

        /**
         * In this stub, this method, setRecurring, setTrigger, setRetryStrategy and setConstraints
         * all ignore their argument, whereas the library's builder keeps each value on the job.
         */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
