package cp

/** Same as [radio.Radio]. */
typealias Radio = radio.Radio

/** Same as [radio.RadioGroup]. */
typealias RadioGroup = radio.RadioGroup
