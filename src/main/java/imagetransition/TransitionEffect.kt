package imagetransition

import com.bumptech.glide.request.transition.Transition

/** How a loaded image is shown (Glide's transition). */
typealias TransitionEffect<R> = Transition<R>
