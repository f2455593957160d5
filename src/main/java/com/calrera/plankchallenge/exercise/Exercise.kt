/*
 * Lists the exercise types; each pairs a title string, an instruction string and a raw animation
 * resource.
 */
package com.calrera.plankchallenge.exercise

import com.calrera.plankchallenge.R

enum class Exercise(val titleRes: Int, val descriptionRes: Int, val animationRes: Int) {


    PUSH_UP(R.string.plank, R.string.instruction_plank, R.raw.plank);

    companion object {
        fun getAll(): List<Exercise> = values().toList()
    }

}
