package co.brimevio.plus.analytics.config.mapper

import co.brimevio.plus.analytics.messages.upstream.SessionFragmentMessageWrapper
import co.brimevio.plus.analytics.session.SessionFragment

internal object SessionFragmentMapper {

    /**
     * Recursively converts a fragment tree into message wrappers, keeping the order of the input;
     * an empty list gives an empty list.
     */
    fun wrapFragments(sessionFragments: List<SessionFragment>): List<SessionFragmentMessageWrapper> {
        val fragments = mutableListOf<SessionFragmentMessageWrapper>()

        /**
         * In each level, map each [SessionFragment] to its message object.
         * We do that for all fragments in this level.
         */
        sessionFragments.forEach { sessionFragment ->
            val wrapper = SessionFragmentMessageWrapper(
                    sessionFragment.name,
                    sessionFragment.startTime,
                    sessionFragment.endTime,
                    mutableMapOf() // To be filled in next step
            )

            // Each named group of children is wrapped by a recursive call, so a tree that is three
            // levels deep produces wrappers nested three levels deep.
            if (sessionFragment.children.isNotEmpty()) {
                sessionFragment.children.forEach { (nestedName, nestedFragments) ->
                    wrapper.children[nestedName] = wrapFragments(nestedFragments)
                }
            }

            // Children are attached before the wrapper is added, so every wrapper in the result is
            // already complete.
            fragments.add(wrapper)
        }
        return fragments
    }
}
