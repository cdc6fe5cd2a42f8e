package co.alvinor.www.moudle.running

import co.alvinor.www.moudle.running.date.TrailBean

/** Runs made through the app's view model, as a finished run screen leaves them on the server. */
object RunFixtures {
    /** A run of about [metres] due north from (30, 120), one fix every 30 m, finished in [time] ("HH:MM:SS"); its id. */
    fun finishedRun(metres: Int = 1500, time: String = "00:09:00"): String {
        val vm = RunViewModel(RunRepository.instance)
        val runId = co.alvinor.www.testing.StandIn.next(vm.startSportResult) { vm.startSport("120.0", "30.0") }!!.data!!.runId!!
        val trail = ArrayList<TrailBean>()
        for (i in 0..metres / 30) trail.add(TrailBean("120.0", (30.0 + i * 30 / 111_195.0).toString()))
        val done = co.alvinor.www.testing.StandIn.next(vm.sportPushResult) {
            vm.sportPush(runId, null, null, null, null, metres.toDouble().toString(), time, "2000",
                    trail, arrayListOf(), arrayListOf())
        }
        check(done!!.code == 200)
        return runId
    }
}
